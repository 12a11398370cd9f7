/*
 * Binds HistoricoDTO rows into a caller-chosen layout with five number boxes, a clave box and a
 * date. The combination splits on '-' into the five numbers, while the refund string is shown
 * whole as the clave. The date is styled as an underlined accent link with an icon and opens the
 * item's URL in a new task when URLUtil accepts it. Each bind sets one DrawableCircle selector
 * behind the five numbers and the clave.
 */
package com.daldalix.loteriaescaner_md.fragments.resultados.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;

import java.util.List;

public class ResultadosAdapterGordo
        extends RecyclerView.Adapter<ResultadosAdapterGordo.ResultadoItemHolder>
        implements DrawableCircle {

    Context context;
    List<HistoricoDTO> list;
    /**
     * Layout resource id inflated for every row; the holder expects the tv_gordo_* and tv_clave
     * ids in it.
     */
    int resultado_item;

    public ResultadosAdapterGordo(Context context, List<HistoricoDTO> list, int res_id) {

        this.context = context;
        this.list = list;
        this.resultado_item = res_id;

    }

    public static class ResultadoItemHolder extends RecyclerView.ViewHolder {

        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView clave;
        TextView fecha;

        public ResultadoItemHolder(View view) {

            super(view);

            // Números
            tv1 = (TextView) view.findViewById(R.id.tv_gordo_num01);
            tv2 = (TextView) view.findViewById(R.id.tv_gordo_num02);
            tv3 = (TextView) view.findViewById(R.id.tv_gordo_num03);
            tv4 = (TextView) view.findViewById(R.id.tv_gordo_num04);
            tv5 = (TextView) view.findViewById(R.id.tv_gordo_num05);

            // clave
            clave = (TextView) view.findViewById(R.id.tv_clave);

            // Fecha
            fecha = (TextView) view.findViewById(R.id.tv_gordo_fecha);

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ResultadoItemHolder holder, int position) {

        final HistoricoDTO item = list.get(position);

        final String serie = item.getComb();
        // Needs at least five '-'-separated parts: "04-12-27-33-49" fills tv1 to tv5, and any
        // extra parts are ignored. Fewer parts throw ArrayIndexOutOfBoundsException.
        final String[] comb = serie.split("-");

        // The refund getter supplies the clave unsplit, so a value like "7" goes straight to the
        // box.
        final String clav = item.getReint();

        final String fecha = item.getFecha();
        final String pri_url = item.getURL();

        // Casillas normales
        holder.tv1.setText(comb[0]);
        holder.tv2.setText(comb[1]);
        holder.tv3.setText(comb[2]);
        holder.tv4.setText(comb[3]);
        holder.tv5.setText(comb[4]);

        // Número clave
        holder.clave.setText(clav);

        // Fecha + Clicable
        holder.fecha.setText(fecha);
        holder.fecha.setClickable(true);
        holder.fecha.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.accentColor));
        // OR-ing keeps the existing paint flags, so rebinding a recycled view adds the underline
        // without clearing the others.
        holder.fecha.setPaintFlags(holder.fecha.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.fecha.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_escrutinio, 0, 0, 0);
        // Icon-to-text padding, in pixels.
        holder.fecha.setCompoundDrawablePadding(18);
        holder.fecha.setOnClickListener(v -> {
            // A null or malformed URL makes the click do nothing.
            if (URLUtil.isValidUrl(pri_url)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pri_url));
                // Lets startActivity succeed from a non-Activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }
        });

        // A new selector per bind, shared by the six circled boxes; fecha keeps its own
        // background.
        final Drawable selector = createSelector(this.context);
        // Fondo circular de números y clave
        setBackgroundCompat(holder.tv1, selector);
        setBackgroundCompat(holder.tv2, selector);
        setBackgroundCompat(holder.tv3, selector);
        setBackgroundCompat(holder.tv4, selector);
        setBackgroundCompat(holder.tv5, selector);
        setBackgroundCompat(holder.clave, selector);

    } // onBind

    @NonNull
    @Override
    public ResultadoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(resultado_item, parent, false);

        ResultadoItemHolder holder = new ResultadoItemHolder(view);

        return holder;

    } // onCreate

}
