/*
 * Turns an incoming link into a launch of MainActivity. It passes along the link's query text and
 * marks the launch as shared both in the intent extras and in the static EscanerFragment.isShared
 * flag. Then it closes itself so it does not stay in the back stack.
 */
package com.daldalix.loteriaescaner_md.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.daldalix.loteriaescaner_md.fragments.EscanerFragment;

import java.util.Objects;

public class DeepLinkActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        Uri uri = getIntent().getData();
        // A launch with no data URI throws here, before MainActivity is started.
        String data = Objects.requireNonNull(uri).toString();
        String params = data.substring(data.indexOf("?") + 1) ;
        i.putExtra("isShared", true);
        i.putExtra("data", params);
        EscanerFragment.isShared = true;
        startActivity(i);
        finish();
    }
}
