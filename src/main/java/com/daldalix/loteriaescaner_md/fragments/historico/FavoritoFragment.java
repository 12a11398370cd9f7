/*
 * Shows the favourite combinations stored in the local SQLite database as a list of cards.
 * onCreateView colours the status bar and action bar and binds a CardArrayAdapter over the cards
 * field to the list view. It then reads getFavoritos and turns each FavoritoDTO into a CardData
 * and a Card through HistCardFactory. The colours and the adapter use the application-wide
 * MainActivity.appContext rather than the fragment's own context. With no favourites, the
 * empty-state text is shown.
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
import com.daldalix.loteriaescaner_md.common.db.FavoritoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.internal.dismissanimation.SwipeDismissAnimation;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

public class FavoritoFragment extends Fragment {

    /**
     * Shared with the adapter, which is created over this same list and cleared through it on each
     * onCreateView.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    private SwipeDismissAnimation dismissAnimation;
    private SQLiteDatabaseHandler db;

    private static String LOG_TAG = "FavoritoFragment";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_pendientes, container, false);

        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.appContext, R.color.primaryDarkColor));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(MainActivity.appContext, R.color.primaryColor)));

        //-- You can create your own cardArrayAdapter which extends CardArrayAdapter
        CardArrayAdapter cardArrayAdapter = new CardArrayAdapter(MainActivity.appContext, cards);
        // Bound before any card is built, since the factory hands this animation to every card.
        dismissAnimation = (SwipeDismissAnimation) new SwipeDismissAnimation(getActivity()).setup(cardArrayAdapter);

        cardArrayAdapter.clear();
        // Tells the list to keep three inner view types for view recycling.
        cardArrayAdapter.setInnerViewTypeCount(3);


        CardListView listView = (CardListView) v.findViewById(R.id.sorteos_list);
        if (listView != null) {
            listView.setAdapter(cardArrayAdapter);

        }

        db = new SQLiteDatabaseHandler(getContext());
        List<FavoritoDTO> favoritos = db.getFavoritos();
        TextView emptyText = (TextView) v.findViewById(R.id.text);


        if (favoritos.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            //Creación de las tarjetas

            for (FavoritoDTO favorito : favoritos) {
                // Favourites have no date or name, so null and an empty string take those slots;
                // the draw code and the enum name of the bet fill the rest.
                CardData cdata = new CardData(favorito.getID(),
                        null,
                        favorito.getSorteo().getCodigo(),
                        favorito.getComb(),
                        favorito.getReint(),
                        favorito.getJocker(),
                        favorito.getApuesta().name(),
                        "");


                // Each card is added without a shadow, in the order getFavoritos returns them.
                Card card = new HistCardFactory().createCard(MainActivity.appContext, cdata, getActivity(), dismissAnimation);
                card.setShadow(false);
                cards.add(card);
            }

        }

        // Enables options-menu callbacks; onCreateOptionsMenu only defers to the superclass.
        setHasOptionsMenu(true);

        return v;

    }

}
