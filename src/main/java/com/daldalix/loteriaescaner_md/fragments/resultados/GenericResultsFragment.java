/*
 * Shows the latest results of one lottery game, chosen by an integer argument, from the Firebase
 * Realtime Database. newInstance stores that integer in the fragment arguments. onCreateView maps
 * it to a UltimosSorteosEnum, builds the matching adapter over the list field, attaches it to a
 * RecyclerView and then starts a value listener on the latest node for that game. Every change of
 * that node rebuilds the list, reverses it and notifies the adapter, so the list must remain the
 * instance the adapter was built with.
 */
package com.daldalix.loteriaescaner_md.fragments.resultados;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.fragments.resultados.adapter.ResultadosAdapter;
import com.daldalix.loteriaescaner_md.fragments.resultados.adapter.ResultadosAdapterEuro;
import com.daldalix.loteriaescaner_md.fragments.resultados.adapter.ResultadosAdapterGordo;
import com.daldalix.loteriaescaner_md.fragments.resultados.adapter.ResultadosAdapterNacional;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenericResultsFragment extends Fragment {

    private List<HistoricoDTO> list = new ArrayList<>();
    private RecyclerView.Adapter resultadosAdapter;
    public static String[] resultados;
    private static final String ULT_SORTEO_NAME = "ult_sorteo";



    /**
     * Use this factory rather than the plain constructor, since getProperUltimosSorteos reads the
     * argument it stores.
     */
    public static GenericResultsFragment newInstance(int ultSorteo) {

        Bundle args = new Bundle();
        args.putInt(ULT_SORTEO_NAME ,ultSorteo);
        GenericResultsFragment fragment = new GenericResultsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Maps the stored integer to a game: 1 is EURO, 2 PRIMITIVA, 4 GORDO and 5 NACIONAL; any other
     * value, including 3 or 0, falls back to BONOLOTO.
     */
    private UltimosSorteosEnum getProperUltimosSorteos() {
        int ultSorteo = getArguments().getInt(ULT_SORTEO_NAME);
        switch (ultSorteo) {
            case 1:
                return UltimosSorteosEnum.EURO;
            case 2:
                return UltimosSorteosEnum.PRIMITIVA;
            case 4:
                return UltimosSorteosEnum.GORDO;
            case 5:
                return UltimosSorteosEnum.NACIONAL;
            default:
                return UltimosSorteosEnum.BONOLOTO;
        }
    }

    /**
     * Picks the adapter by comparing the enum's adapter name as a string. For example, PRIMITIVA
     * names ResultadosAdapter, so it reaches the default branch with its own resultado_item_primi
     * layout. Every branch shares the list field.
     */
    private RecyclerView.Adapter setAdapter(UltimosSorteosEnum ultimosSorteosEnum){

        switch (ultimosSorteosEnum.getAdapter()){
            case "ResultadosAdapterEuro":
                return new ResultadosAdapterEuro(getContext(),list, ultimosSorteosEnum.getLayout());
            case "ResultadosAdapterNacional":
                return new ResultadosAdapterNacional(getContext(),list, ultimosSorteosEnum.getLayout());
            case "ResultadosAdapterGordo":
                return new ResultadosAdapterGordo(getContext(), list, ultimosSorteosEnum.getLayout());
            default:
                return new ResultadosAdapter(getContext(), list, ultimosSorteosEnum.getLayout());
        }

    }

    /**
     * The try covers only database initialisation and listener registration; the listener stays
     * registered and fires again on each later change of the node.
     */
    private void updateResultados(UltimosSorteosEnum ultimosSorteosEnum) {
        try {

            if (MainActivity.firebaseDatabase == null) {
                MainActivity.initFirebaseDatabase();
            }

            // For EURO this listens on latest/euro.
            MainActivity.firebaseDatabase.getReference("latest").child(ultimosSorteosEnum.getNombre_db()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        list.clear();

                        for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                            HistoricoDTO sorteo = postSnapshot.getValue(HistoricoDTO.class);

                            list.add(sorteo);
                        }
                        // Reversed after loading, so the child the snapshot delivers last is shown
                        // first.
                        Collections.reverse(list);
                        resultadosAdapter.notifyDataSetChanged();
                    } else {
                        // A missing node leaves the list as it was and only sets the static
                        // placeholder array.
                        resultados = Sorteo.resultEmpty();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Cancellation is only logged, and the list keeps its last contents.
                    Log.w("LoteriaEscanerMD", "loadPost:onCancelled", databaseError.toException());
                }
            });


        } catch (NullPointerException | IndexOutOfBoundsException e){
            Toast.makeText(getActivity(),getResources().getString(R.string.fragment_resultados_error_firebase), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = inflater.inflate(R.layout.resultados_list, container, false);


        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryDarkColor));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getContext().getColor(R.color.primaryColor)));

        RecyclerView rv = (RecyclerView) v.findViewById(R.id.resultadosList);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);
        // Resolved once here and reused for both the adapter and the database path, so the two
        // always refer to the same game.
        UltimosSorteosEnum properUltimosSorteos = getProperUltimosSorteos();
        resultadosAdapter = setAdapter(properUltimosSorteos);
        rv.setAdapter(resultadosAdapter);
        // Cleared before the listener is added, so a recreated view starts empty until the first
        // snapshot arrives.
        list.clear();
        updateResultados(properUltimosSorteos);
        setHasOptionsMenu(true);
        return v;
    }


}
