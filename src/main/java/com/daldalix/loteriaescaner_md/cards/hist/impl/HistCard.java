/*
 * Base history card for a saved draw. It builds a header whose title depends on the draw
 * frequency, plus a popup menu and a click action. It also turns the stored draw into the request
 * text MainActivity reads from the "historico" extra. The constructor stores the data and hosting
 * activity and then builds the header, so subclasses supply only a layout and bindView. Menu
 * actions reopen the draw, rename it through a dialog that writes to SQLite, or delete it and
 * animate the card away.
 */
package com.daldalix.loteriaescaner_md.cards.hist.impl;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.cards.CardData;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.dismissanimation.BaseDismissAnimation;

public abstract class HistCard extends Card {

    protected CardData cardData;

    private FragmentActivity fragmentManager;

    private BaseDismissAnimation dismissAnimation;

    /**
     * Entry i of the combination list is written after prefixes[i], so a request can carry at most
     * eight combinations.
     */
    protected String[] prefixes = {".1=", ".2=", ".3=", ".4=", ".5=", ".6=", ".7=", ".8="};

    public HistCard(final Context context, final int resource, final CardData cardData,final FragmentActivity fragManager,final BaseDismissAnimation dismissAnimation) {
        super(context, resource);
        this.cardData = cardData;
        this.fragmentManager = fragManager;
        this.dismissAnimation = dismissAnimation;
        // Called last, so buildCard sees cardData and the activity already set.
        buildCard();
    }
    private void openInHistory() {
        String requestText = buildRequestText();
        Intent intent = new Intent();
        intent.putExtra("historico", requestText);
        // The hosting activity both supplies the context for the target class and starts
        // MainActivity.
        intent.setClass(fragmentManager, MainActivity.class);
        fragmentManager.startActivity(intent);
    }

    private void removeFromDatabase() {
        // Deletes by the stored row id. The card on screen is removed separately by the menu
        // handler.
        new SQLiteDatabaseHandler(getContext()).removeSorteo(cardData.getId());
    }
    private void buildCard() {
        // necessary header
        CardHeader header = new CardHeader(getContext());
        // There are three title shapes. EXTRA draws show the game name with underscores as spaces,
        // the bet name and the reintegro as an amount ("20" becomes " 20€"; null or empty adds
        // nothing). Other non-NORMAL frequencies show the game, the frequency and the name. NORMAL
        // draws show the label CommonUtils derives from the draw date.
        if (DrawFrequency.EXTRA.equals(DrawFrequency.valueOf(cardData.getDrawFrequency()))) {
            String reintegro = cardData.getReintegro() != null & !"".equals(cardData.getReintegro()) ? " " + cardData.getReintegro() + "€" : "";
            header.setTitle(GameType.fromCodigo(cardData.getGameCode()).name().replace("_", " ") + " " + cardData.getName() + reintegro);
        } else if (!DrawFrequency.NORMAL.equals(DrawFrequency.valueOf(cardData.getDrawFrequency()))) {
            header.setTitle(GameType.fromCodigo(cardData.getGameCode()).name() + " " + cardData.getDrawFrequency() + " " + cardData.getName());
        } else {
            String dia = CommonUtils.getDrawLabel(cardData.getDrawDate());
            header.setTitle(GameType.fromCodigo(cardData.getGameCode()).name() + " " + dia + " " + cardData.getName());
        }
        //Set visible the overflow button
        header.setButtonOverflowVisible(true);

        header.setPopupMenu(R.menu.popupmain, (card, item) -> {
            switch (item.getItemId()) {
                case R.id.action_settings:
                    openInHistory();
                    break;
                case R.id.action_setName:
                    showNameDialog();
                    break;
                case R.id.action_settings2:
                    // The row is deleted first; then the dismiss animation removes the card and a
                    // toast confirms the deletion.
                    removeFromDatabase();
                    dismissAnimation.animateDismiss((Card)card);
                    Toast.makeText(getContext() , getContext().getResources().getString(R.string.action_borrado_dato ),Toast.LENGTH_LONG).show();
                    break;
            }
        });

        // Add that header to the card
        addCardHeader(header);
        // simple click listener
        setOnClickListener((card, view) ->
            openInHistory()
        );
    }


    /**
     * newResult is a one-element holder, so the dialog's lambda can record the entered name. The
     * name is written to the database by row id straight away.
     */
    private void saveBetName(String[] newResult, MaterialDialog dialog, CharSequence input) {
        newResult[0] = input.toString();
        new SQLiteDatabaseHandler(getContext()).setNameApuesta(cardData.getId(), newResult[0]);
    }

    private void showNameDialog() {
        final String[] newResult = new String[1];
        // The current bet name prefills the input, and the callback saves whatever text is
        // confirmed.
        new MaterialDialog.Builder(fragmentManager).title(R.string.action_title_nombre).positiveText(R.string.action_aceptar).inputType(1)
        .input("Nombre de Combinacion", cardData.getName(),
                (dialog, input) -> saveBetName(newResult, dialog, input)).show();
    }

    /**
     * Appends segments in a fixed order: A, P, S, W, combinations, T, R and an optional J, each
     * ending in ";". The program code is 1 for PRIMITIVA, 2 for BONOLOTO and 99 for any other game
     * that does not override this method.
     */
    String buildRequestText() {
        StringBuilder requestText = new StringBuilder();
        String cpProgram = "";
        switch (GameType.fromCodigo(cardData.getGameCode())) {
            case PRIMITIVA: cpProgram = "P=" +  "1" + ";"; break;
            case BONOLOTO: cpProgram = "P=" +  "2" + ";"; break;
            default: cpProgram = "P=" +  "99;"; break;
        }
        String aux = cardData.getDrawDate();
        // Uses the same positional date slicing as the Dreams card: the day from offsets 6–8, a
        // month abbreviation from 4–6 and a two-digit year from 2–4.
        String imgLabel = "S=" + "000" + aux.substring(6, 8) + CommonUtils.toMonthAbbreviation(aux.substring(4, 6)) + aux.substring(2, 4) + ";";
        String dateLabel = "W=" + DrawFrequency.valueOf(cardData.getDrawFrequency()).getCodigo() + ";";
        StringBuilder combinations = new StringBuilder("");
        String[] combs = cardData.getCombinations().split("_");
        // Dashes are dropped and the entries concatenated: "1-2-3_4-5-6" gives ".1=123.2=456"
        // before the closing ";".
        for(int i = 0; i < combs.length;i++){
            combinations.append(prefixes[i]);
            String comb = combs[i].replace("-", "");
            combinations.append(comb);
        }
        combinations.append(";");
        String duro = "";
        String reintegroLabel = "R=" + cardData.getReintegro() + ";";
        // An empty joker leaves the J= segment out entirely.
        String jokerLabel = ("".equals(cardData.getJoker()) ? duro : "J=" + cardData.getJoker() + ";");
        requestText.append("A=" + "1012302020086058581274142496132511" + ";")
                .append(cpProgram)
                .append(imgLabel)
                .append(dateLabel)
                .append(combinations)
                .append("T=99430;")
                .append(reintegroLabel)
                .append(jokerLabel);

        return requestText.toString();
    }
}
