/*
 * Binds HistoricoDTO rows into a caller-chosen layout. It splits the stored combination string
 * into six number boxes plus a complementary box, and shows the refund, the date and, when the
 * layout has one, the Jocker value. The date is styled as an underlined accent-colored link with
 * an icon and, when the item's URL passes URLUtil.isValidUrl, opens it in a new task. Each bind
 * builds one circle selector from DrawableCircle and sets it as the background of the eight ball
 * boxes.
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

public class ResultadosAdapter extends RecyclerView.Adapter<ResultadosAdapter.ResultadoItemHolder> implements DrawableCircle {

    Context context;
    List<HistoricoDTO> list;
    /**
     * Layout resource id inflated for every row, so one adapter class serves any layout that has
     * these view ids.
     */
    int resultado_item;

    public ResultadosAdapter(Context context, List<HistoricoDTO> list, int res_id) {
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
        TextView tv6;
        TextView comp;
        TextView reint;
        TextView jocker;
        TextView fecha;

        public ResultadoItemHolder(View view) {

            super(view);

            tv1 = (TextView) view.findViewById(R.id.tv_num01);
            tv2 = (TextView) view.findViewById(R.id.tv_num02);
            tv3 = (TextView) view.findViewById(R.id.tv_num03);
            tv4 = (TextView) view.findViewById(R.id.tv_num04);
            tv5 = (TextView) view.findViewById(R.id.tv_num05);
            tv6 = (TextView) view.findViewById(R.id.tv_num06);
            comp = (TextView) view.findViewById(R.id.tv_comp);
            reint = (TextView) view.findViewById(R.id.tv_reint);
            fecha = (TextView) view.findViewById(R.id.tv_fecha);
            try {
                // findViewById gives null when the layout has no tv_jocker view, and
                // onBindViewHolder checks for that null before writing.
                jocker = (TextView) view.findViewById(R.id.tv_jocker);
            } catch (Exception e) {
                // no hay problema
            }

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
        // The combination must split on '-' into at least six parts, with the sixth holding '_'.
        // For "01-02-03-04-05-06_07", comb[5] is "06_07", so tv6 gets "06" and comp gets "07";
        // fewer parts throw ArrayIndexOutOfBoundsException.
        final String[] comb = serie.split("-");

        final String fecha = item.getFecha();
        final String jocker = item.getJocker();
        final String pri_url = item.getURL();
        final String serCor = comb[5];
        final String[] combCor = serCor.split("_");

        String reint = item.getReint();

        // Rellenar números
        holder.tv1.setText(comb[0]);
        holder.tv2.setText(comb[1]);
        holder.tv3.setText(comb[2]);
        holder.tv4.setText(comb[3]);
        holder.tv5.setText(comb[4]);
        holder.tv6.setText(combCor[0]);
        holder.comp.setText(combCor[1]);
        holder.reint.setText(reint);

        // Fecha + Clicable
        holder.fecha.setText(fecha);
        holder.fecha.setClickable(true);
        holder.fecha.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.accentColor));
        // OR-ing the underline flag keeps the view's other paint flags, so repeating this on every
        // rebind is stable.
        holder.fecha.setPaintFlags(holder.fecha.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.fecha.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_escrutinio, 0, 0, 0);
        // Padding between icon and text, in pixels.
        holder.fecha.setCompoundDrawablePadding(18);
        holder.fecha.setOnClickListener(v -> {
            // A null or malformed URL makes the click a no-op.
            if (URLUtil.isValidUrl(pri_url)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pri_url));
                // The new-task flag lets startActivity work when the stored context is not an
                // Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }
        });

        // Sólo si el layout incluye la casilla del Jocker
        if (holder.jocker != null) {
            holder.jocker.setText(jocker);
        }

        // One selector is created per bind and shared by all eight circled boxes of this row.
        final Drawable selector = createSelector(context);
        // Fondo circular de las casillas
        setBackgroundCompat(holder.tv1, selector);
        setBackgroundCompat(holder.tv2, selector);
        setBackgroundCompat(holder.tv3, selector);
        setBackgroundCompat(holder.tv4, selector);
        setBackgroundCompat(holder.tv5, selector);
        setBackgroundCompat(holder.tv6, selector);
        setBackgroundCompat(holder.comp, selector);
        setBackgroundCompat(holder.reint, selector);

    }

    @NonNull
    @Override
    public ResultadoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(resultado_item, parent, false);
        ResultadoItemHolder holder = new ResultadoItemHolder(view);
        return holder;
    }
}
