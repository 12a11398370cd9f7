/*
 * Lists jackpot entries read from the botes node of the Firebase Realtime Database. onCreateView
 * sets up a RecyclerView with a BotesAdapter over the list field, clears it and calls
 * updateResultados, which registers a listener that runs on every change of that node. Each
 * callback rebuilds the list from the node's children and notifies the adapter, so the adapter and
 * the listener share the list field. When the node does not exist, the list is left unchanged and
 * the static resultados is set to an empty placeholder.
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
import com.daldalix.loteriaescaner_md.fragments.resultados.adapter.BotesAdapter;
import com.daldalix.loteriaescaner_md.fragments.resultados.dto.BoteDTO;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class BotesFragment extends Fragment {

    /**
     * Owned by the adapter and rewritten in place by the Firebase callback; it must stay the same
     * instance for notifyDataSetChanged to show new data.
     */
    private List<BoteDTO> list = new ArrayList<>();
    private RecyclerView.Adapter botesAdapter;
    public static String[] resultados;

    /**
     * The try covers only lazy database initialisation and listener registration; exceptions
     * thrown later inside the callbacks are not caught here.
     */
    private void updateResultados(){
            try {

                if (MainActivity.firebaseDatabase == null) {
                    MainActivity.initFirebaseDatabase();
                }

                MainActivity.firebaseDatabase.getReference("botes").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            list.clear();

                            for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                                String sorteo = postSnapshot.getKey();
                                BoteDTO boteDTO = postSnapshot.getValue(BoteDTO.class);

                                // Capitalises the first letter of the node key; for example,
                                // bonoloto becomes Bonoloto.
                                boteDTO.setSoteo(sorteo.substring(0,1).toUpperCase() + sorteo.substring(1));

                                list.add(boteDTO);
                            }
                            // One full notification per snapshot, sent after all children are
                            // added.
                            botesAdapter.notifyDataSetChanged();
                        } else {
                            resultados = Sorteo.resultEmpty();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read is only logged, and the list keeps its previous
                        // contents.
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
        // The adapter must exist before updateResultados runs, because the callback notifies it.
        botesAdapter = new BotesAdapter(getContext(), list);
        rv.setAdapter(botesAdapter);
        list.clear();
        updateResultados();
        setHasOptionsMenu(true);
        return v;
    }


}
