/*
 * Shows the pending draws from the local SQLite database as a list of cards. For the bar colours
 * it reaches the host through requireActivity and requireContext, which throw
 * IllegalStateException when the fragment is not attached. Objects.requireNonNull makes a missing
 * action bar fail at that point with a NullPointerException. A CardArrayAdapter over the cards
 * field is bound to the list view, and then each HistoricoDTO from getAllPendientes becomes a
 * CardData and a Card through HistCardFactory. An empty result shows the empty-state text.
 */
package com.daldalix.loteriaescaner_md.fragments.historico;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.cards.CardData;
import com.daldalix.loteriaescaner_md.cards.hist.HistCardFactory;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.internal.dismissanimation.SwipeDismissAnimation;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PendienteFragment extends Fragment {

    /**
     * Backing list of the adapter; the loop fills it before the view is returned and shown.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    private SwipeDismissAnimation dismissAnimation;
    private SQLiteDatabaseHandler db;

    private static String LOG_TAG = "PendienteFragment";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pendientes, container, false);

        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryDarkColor));
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        Objects.requireNonNull(actionBar).setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.primaryColor)));

        //-- You can create your own cardArrayAdapter which extends CardArrayAdapter
        CardArrayAdapter cardArrayAdapter = new CardArrayAdapter(requireContext(), cards);
        // Must be set up before the loop, because each card receives this animation from the
        // factory.
        dismissAnimation = (SwipeDismissAnimation) new SwipeDismissAnimation(getActivity()).setup(cardArrayAdapter);
        // Empties the cards field through the adapter, so rebuilding the view on the same instance
        // starts from an empty list.
        cardArrayAdapter.clear();
        cardArrayAdapter.setInnerViewTypeCount(3);


        CardListView listView = (CardListView) v.findViewById(R.id.sorteos_list);
        // When the layout lacks sorteos_list, the cards are still built but not shown.
        if (listView != null) {
            listView.setAdapter(cardArrayAdapter);
        }

        //Creación de las tarjetas
        db = new SQLiteDatabaseHandler(requireContext());
        List<HistoricoDTO> pendientes = db.getAllPendientes();
        TextView emptyText = (TextView) v.findViewById(R.id.text);


        if (pendientes.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {


            for (HistoricoDTO pendiente : pendientes) {
                // Date and name come from the DTO, and the bet type is passed as its enum constant
                // name.
                CardData cdata = new CardData(pendiente.getID(),
                        pendiente.getFecha(),
                        pendiente.getSorteo().getCodigo(),
                        pendiente.getComb(),
                        pendiente.getReint(),
                        pendiente.getJocker(),
                        pendiente.getApuesta().name(),
                        pendiente.getName());


                // Null cards from the factory are skipped.
                Card card = new HistCardFactory().createCard(requireContext(), cdata, getActivity(), dismissAnimation);
                if (card != null) {
                    card.setShadow(false);
                    cards.add(card);
                }
            }

        }

        setHasOptionsMenu(true);

        return v;

    }

}
