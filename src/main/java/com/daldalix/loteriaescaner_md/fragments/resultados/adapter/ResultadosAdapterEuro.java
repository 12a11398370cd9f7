/*
 * Binds HistoricoDTO rows into a caller-chosen layout with five number boxes, two star boxes, a
 * millon field and a date. The combination splits on '-' into the numbers, the refund string
 * splits on '-' into the two stars, and the Jocker getter supplies the millon text. The date gets
 * underlined accent link styling and opens a valid URL in a new task. Each bind applies one
 * DrawableCircle selector to the numbers and stars, leaving millon without the circle.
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

public class ResultadosAdapterEuro extends RecyclerView.Adapter<ResultadosAdapterEuro.ResultadoItemHolder> implements DrawableCircle {

    Context context;
    List<HistoricoDTO> list;
    /**
     * Layout resource id inflated for each row; it must contain every tv_euro_* and star id the
     * holder looks up.
     */
    int resultado_item;

    public ResultadosAdapterEuro(Context context, List<HistoricoDTO> list, int res_id) {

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
        TextView estrella1;
        TextView estrella2;
        TextView millon;
        TextView fecha;

        public ResultadoItemHolder(View view) {

            super(view);

            tv1 = (TextView) view.findViewById(R.id.tv_euro_num01);
            tv2 = (TextView) view.findViewById(R.id.tv_euro_num02);
            tv3 = (TextView) view.findViewById(R.id.tv_euro_num03);
            tv4 = (TextView) view.findViewById(R.id.tv_euro_num04);
            tv5 = (TextView) view.findViewById(R.id.tv_euro_num05);
            estrella1 = (TextView) view.findViewById(R.id.tv_estrella1);
            estrella2 = (TextView) view.findViewById(R.id.tv_estrella2);
            millon = (TextView) view.findViewById(R.id.tv_millon);
            fecha = (TextView) view.findViewById(R.id.tv_euro_fecha);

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
        final String reint = item.getReint();
        final String[] comb = serie.split("-");
        // For comb "03-11-24-38-50" and reint "02-09", the five boxes get the numbers and the
        // stars get "02" and "09". Fewer than five or two parts throw
        // ArrayIndexOutOfBoundsException.
        final String[] rein = reint.split("-");

        final String fecha = item.getFecha();
        // In this layout, the value stored under the Jocker getter is shown in the millon field.
        final String millon = item.getJocker();
        final String pri_url = item.getURL();

        // Rellenar números normales
        holder.tv1.setText(comb[0]);
        holder.tv2.setText(comb[1]);
        holder.tv3.setText(comb[2]);
        holder.tv4.setText(comb[3]);
        holder.tv5.setText(comb[4]);

        // Estrellas
        holder.estrella1.setText(rein[0]);
        holder.estrella2.setText(rein[1]);

        // millon
        holder.millon.setText(millon);

        // Fecha + Clicable
        holder.fecha.setText(fecha);
        holder.fecha.setClickable(true);
        holder.fecha.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.accentColor));
        // OR-ing the underline flag keeps the view's other paint flags and is stable across
        // rebinds.
        holder.fecha.setPaintFlags(holder.fecha.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.fecha.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_escrutinio, 0, 0, 0);
        holder.fecha.setCompoundDrawablePadding(18);
        holder.fecha.setOnClickListener(v -> {
            // A null or malformed URL leaves the click without effect.
            if (URLUtil.isValidUrl(pri_url)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pri_url));
                // Needed when the stored context is not an Activity, since such a context can
                // start activities only in a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }
        });

        // Built fresh on every bind and shared by the seven circled boxes.
        final Drawable selector = createSelector(this.context);
        // Fondo circular de números y estrellas
        setBackgroundCompat(holder.tv1, selector);
        setBackgroundCompat(holder.tv2, selector);
        setBackgroundCompat(holder.tv3, selector);
        setBackgroundCompat(holder.tv4, selector);
        setBackgroundCompat(holder.tv5, selector);
        setBackgroundCompat(holder.estrella1, selector);
        setBackgroundCompat(holder.estrella2, selector);

    }

    @NonNull
    @Override
    public ResultadoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(resultado_item, parent, false);

        ResultadoItemHolder holder = new ResultadoItemHolder(view);

        return holder;

    } // onCreate

}
