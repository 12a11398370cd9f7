/*
 * Binds HistoricoDTO rows into a caller-chosen layout that shows two five-digit numbers, one digit
 * per box, plus three refund boxes and a date. The combination splits on '-' into the two numbers,
 * each cut into single characters, and the refund string splits on '-' into three values. Every
 * digit and refund box gets the DrawableCircle selector built for that bind. The date is styled as
 * an underlined accent link that opens a valid URL in a new task.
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

public class ResultadosAdapterNacional
        extends RecyclerView.Adapter<ResultadosAdapterNacional.ResultadoItemHolderNacional>
        implements DrawableCircle {

    Context context;
    List<HistoricoDTO> list;
    /**
     * Layout resource id inflated for each row; it must hold all tv_nac1_*, tv_nac2_*, tv_nac_r*
     * and tv_nac_fecha ids.
     */
    int resultado_item;

    public ResultadosAdapterNacional(Context context, List<HistoricoDTO> list, int res_id) {

        this.context = context;
        this.list = list;
        this.resultado_item = res_id;

    }

    public static class ResultadoItemHolderNacional extends RecyclerView.ViewHolder {

        /**
         * Field suffixes count from the right: _5 receives the first character of the number and
         * _1 the last.
         */
        TextView num1_5;
        TextView num1_4;
        TextView num1_3;
        TextView num1_2;
        TextView num1_1;

        TextView num2_5;
        TextView num2_4;
        TextView num2_3;
        TextView num2_2;
        TextView num2_1;

        /**
         * reint3 receives the first refund value and reint1 the third.
         */
        TextView reint3;
        TextView reint2;
        TextView reint1;

        TextView fecha;

        public ResultadoItemHolderNacional(View view) {

            super(view);

            num1_5 = (TextView) view.findViewById(R.id.tv_nac1_num05);
            num1_4 = (TextView) view.findViewById(R.id.tv_nac1_num04);
            num1_3 = (TextView) view.findViewById(R.id.tv_nac1_num03);
            num1_2 = (TextView) view.findViewById(R.id.tv_nac1_num02);
            num1_1 = (TextView) view.findViewById(R.id.tv_nac1_num01);

            num2_5 = (TextView) view.findViewById(R.id.tv_nac2_num05);
            num2_4 = (TextView) view.findViewById(R.id.tv_nac2_num04);
            num2_3 = (TextView) view.findViewById(R.id.tv_nac2_num03);
            num2_2 = (TextView) view.findViewById(R.id.tv_nac2_num02);
            num2_1 = (TextView) view.findViewById(R.id.tv_nac2_num01);

            reint3 = (TextView) view.findViewById(R.id.tv_nac_r3);
            reint2 = (TextView) view.findViewById(R.id.tv_nac_r2);
            reint1 = (TextView) view.findViewById(R.id.tv_nac_r1);

            fecha = (TextView) view.findViewById(R.id.tv_nac_fecha);

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ResultadoItemHolderNacional holder, int position) {

        final HistoricoDTO item = list.get(position);

        // comb1 original -> numero1 = 12345, comb2 = 12345
        final String serie1 = item.getComb();

        final String reint = item.getReint();

        // comb needs two parts of at least five characters each, and rein needs three parts;
        // shorter input throws an index exception during binding.
        final String[] comb = serie1.split("-");
        final String[] rein = reint.split("-");

        final String fecha = item.getFecha();
        final String pri_url = item.getURL();

        // Un dígito por casilla
        holder.num1_5.setText(comb[0].substring(0, 1));
        holder.num1_4.setText(comb[0].substring(1, 2));
        holder.num1_3.setText(comb[0].substring(2, 3));
        holder.num1_2.setText(comb[0].substring(3, 4));
        holder.num1_1.setText(comb[0].substring(4, 5));

        // The second number is split the same way: "90517" puts "9" in num2_5 and "7" in num2_1.
        holder.num2_5.setText(comb[1].substring(0, 1));
        holder.num2_4.setText(comb[1].substring(1, 2));
        holder.num2_3.setText(comb[1].substring(2, 3));
        holder.num2_2.setText(comb[1].substring(3, 4));
        holder.num2_1.setText(comb[1].substring(4, 5));

        // Reintegro [0] = tercero [1] = segundo [2] = premio
        holder.reint3.setText(rein[0]);
        holder.reint2.setText(rein[1]);
        holder.reint1.setText(rein[2]);

        // One selector per bind, shared by the thirteen circled boxes of this row.
        final Drawable selector = createSelector(this.context);
        // Nacional
        setBackgroundCompat(holder.num1_5, selector);
        setBackgroundCompat(holder.num1_4, selector);
        setBackgroundCompat(holder.num1_3, selector);
        setBackgroundCompat(holder.num1_2, selector);
        setBackgroundCompat(holder.num1_1, selector);

        setBackgroundCompat(holder.num2_5, selector);
        setBackgroundCompat(holder.num2_4, selector);
        setBackgroundCompat(holder.num2_3, selector);
        setBackgroundCompat(holder.num2_2, selector);
        setBackgroundCompat(holder.num2_1, selector);

        setBackgroundCompat(holder.reint3, selector);
        setBackgroundCompat(holder.reint2, selector);
        setBackgroundCompat(holder.reint1, selector);

        // Fecha + Clicable
        holder.fecha.setText(fecha);
        holder.fecha.setClickable(true);
        holder.fecha.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.accentColor));
        // OR-ing keeps the view's existing paint flags, so repeated binds only add the underline.
        holder.fecha.setPaintFlags(holder.fecha.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.fecha.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_escrutinio, 0, 0, 0);
        // Icon-to-text padding, in pixels.
        holder.fecha.setCompoundDrawablePadding(18);
        holder.fecha.setOnClickListener(v -> {
            // A null or malformed URL makes the click do nothing.
            if (URLUtil.isValidUrl(pri_url)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pri_url));
                // Required when the stored context is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }
        });

    }

    @NonNull
    @Override
    public ResultadoItemHolderNacional onCreateViewHolder
            (@NonNull ViewGroup parent, int viewType) {

        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View view = li.inflate(resultado_item, parent, false);

        ResultadoItemHolderNacional holder = new ResultadoItemHolderNacional(view);

        return holder;

    } // onCreate

}
