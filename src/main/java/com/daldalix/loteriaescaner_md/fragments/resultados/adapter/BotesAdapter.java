/*
 * Feeds a RecyclerView with one row per BoteDTO, inflating resultado_item_bote and filling three
 * text views from the item's getSoteo, getProx_sorteo and getBote strings. A row's button appears
 * only when the item's link is non-empty and matches Android's web URL pattern. When it appears,
 * getColorForName tints it from the draw name, and a click logs a btn_jugar event through
 * MainActivity's static analytics field before opening the link with an ACTION_VIEW intent. The
 * list and context come from the constructor and are read on every count, inflate and bind.
 */
package com.daldalix.loteriaescaner_md.fragments.resultados.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.fragments.resultados.dto.BoteDTO;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.List;

public class BotesAdapter extends RecyclerView.Adapter<BotesAdapter.MyViewHolder> {
    /**
     * Held by reference, so getItemCount and onBindViewHolder see later changes to the caller's
     * list.
     */
    List<BoteDTO> list;
    /**
     * Used to inflate rows, resolve colors and start the link intent.
     */
    Context context;

    public BotesAdapter(Context context, List<BoteDTO> list) {
        this.context = context;
        this.list = list;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, prox, eur;
        ButtonRectangle boton;

        public MyViewHolder(View view) {

            super(view);

            // Views are looked up once per holder and reused each time RecyclerView rebinds it.
            name =  view.findViewById(R.id.tv_bot_name);
            prox =  view.findViewById(R.id.tv_bot_prox);
            eur = view.findViewById(R.id.tv_bot_eur);
            boton = view.findViewById(R.id.btn_jugar);

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View view = li.inflate(R.layout.resultado_item_bote, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Lower-cases the name before matching, so "Bonoloto" maps to primaryColorBono; null or any
     * unlisted name, such as "Euromillones", falls back to primaryColor.
     */
    private int getColorForName(String name) {
        if (name == null) {
            return androidx.core.content.ContextCompat.getColor(context, R.color.primaryColor);
        }

        switch (name.toLowerCase()) {
            case "primitiva":
                return androidx.core.content.ContextCompat.getColor(context, R.color.primaryColorPrimi);
            case "euromillon":
                return androidx.core.content.ContextCompat.getColor(context, R.color.primaryColorEuro);
            case "gordo":
                return androidx.core.content.ContextCompat.getColor(context, R.color.primaryColorGordo);
            case "quiniela":
                return androidx.core.content.ContextCompat.getColor(context, R.color.primaryColorQuiniela);
            case "quinigol":
                return androidx.core.content.ContextCompat.getColor(context, R.color.primaryColorQuinigol);
            case "bonoloto":
                return androidx.core.content.ContextCompat.getColor(context, R.color.primaryColorBono);
            default:
                return androidx.core.content.ContextCompat.getColor(context, R.color.primaryColor);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final BoteDTO item = list.get(position);

        final String title = item.getSoteo();
        String propsorteo = item.getProx_sorteo();
        String euros = item.getBote();

        holder.name.setText(title);
        holder.prox.setText(propsorteo);
        holder.eur.setText(euros);

        // Control de visibilidad del botón y color
        if (TextUtils.isEmpty(item.getLink()) || !Patterns.WEB_URL.matcher(item.getLink()).matches()) {
            // An empty link or one that does not match the pattern removes the button from the
            // layout entirely.
            holder.boton.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because holders are recycled, so a row reusing a
            // hidden button must show it again.
            holder.boton.setVisibility(View.VISIBLE);
            // Asignar color según el sorteo
            holder.boton.setBackgroundColor(getColorForName(title));

            // Lógica del botón
            holder.boton.setOnClickListener(v -> {
                // The event carries the draw name bound to this row, captured as the final title.
                Bundle bundle = new Bundle();
                bundle.putString("sorteo", title);
                MainActivity.analytics.logEvent("btn_jugar", bundle);
                // item is the final local from this bind, so the click opens this row's link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                context.startActivity(intent);
            });
        }
    }
}
