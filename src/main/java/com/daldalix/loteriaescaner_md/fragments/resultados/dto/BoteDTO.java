package com.daldalix.loteriaescaner_md.fragments.resultados.dto;

/**
 * One jackpot of the "botes" data: the next draw and its amount as text, and the link to play it.
 * The draw name is not part of the stored value; it is set from the entry's key.
 */
public class BoteDTO {
    private String soteo;
    private String prox_sorteo;
    private String bote;
    private String link;

    public BoteDTO() {
    }

    public String getSoteo() {
        return soteo;
    }
    public String getProx_sorteo() {
        return prox_sorteo;
    }
    public String getBote() {
        return bote;
    }
    public String getLink() {
        return link;
    }

    public void setSoteo(String soteo) {
        this.soteo = soteo;
    }
    public void setProx_sorteo(String prox_sorteo) {
        this.prox_sorteo = prox_sorteo;
    }
    public void setBote(String bote) {
        this.bote = bote;
    }
    public void setLink(String link) {
        this.link = link;
    }
}
