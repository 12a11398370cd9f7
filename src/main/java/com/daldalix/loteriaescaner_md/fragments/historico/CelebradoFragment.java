/*
 * Shows the celebrated draws stored in the local SQLite database as a list of cards. onCreateView
 * inflates the shared pendientes layout, colours the status bar and action bar, and binds a
 * CardArrayAdapter over the cards field to the list view before it fills that field. Each
 * HistoricoDTO from getAllCelebrated is copied into a CardData and turned into a Card by
 * HistCardFactory, which also receives the swipe dismiss animation tied to the same adapter. An
 * empty query result shows the empty-state text instead.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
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

public class CelebradoFragment extends Fragment {

    /**
     * The adapter is built over this list, so cards added to it before the view is returned are
     * shown on the first layout pass.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    /**
     * Set up on the adapter in onCreateView and passed to each card the factory creates.
     */
    private SwipeDismissAnimation dismissAnimation;
    private SQLiteDatabaseHandler db;

    private static String LOG_TAG = "CelebradoFragment";


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_pendientes, container, false);

        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryDarkColor));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getContext().getColor(R.color.primaryColor)));

        //-- You can create your own cardArrayAdapter which extends CardArrayAdapter
        CardArrayAdapter cardArrayAdapter = new CardArrayAdapter(requireContext(), cards);
        // setup returns a base animation type, hence the cast; it must run before the loop because
        // every card is built with this animation.
        dismissAnimation = (SwipeDismissAnimation) new SwipeDismissAnimation(getActivity()).setup(cardArrayAdapter);

        // Clearing through the adapter also empties the cards field, so a second onCreateView on
        // the same instance does not keep the cards from the first.
        cardArrayAdapter.clear();
        cardArrayAdapter.setInnerViewTypeCount(3);


        CardListView listView = (CardListView) v.findViewById(R.id.sorteos_list);
        if (listView != null) {
            listView.setAdapter(cardArrayAdapter);

        }

        db = new SQLiteDatabaseHandler(getContext());
        List<HistoricoDTO> celebrados = db.getAllCelebrated();
        TextView emptyText = (TextView) v.findViewById(R.id.text);


        if (celebrados.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            //Creación de las tarjetas

            for (HistoricoDTO celebrado : celebrados) {
                CardData cdata = new CardData(celebrado.getID(),
                                                celebrado.getFecha(),
                                                celebrado.getSorteo().getCodigo(),
                                                celebrado.getComb(),
                                                celebrado.getReint(),
                                                celebrado.getJocker(),
                                                celebrado.getApuesta().name(),
                                                celebrado.getName());


                // A null card from the factory is skipped, and the cards that are kept are drawn
                // without a shadow.
                Card card = new HistCardFactory().createCard(MainActivity.appContext, cdata, getActivity(), dismissAnimation);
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
