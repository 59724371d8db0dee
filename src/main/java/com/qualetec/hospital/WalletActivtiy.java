/*
 * Shows the wallet fragment in a frame under a toolbar whose home arrow goes back.
 */
package com.qualetec.hospital;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.qualetec.R;
import com.quarevex.NewMyWalet;

/**
 * Hosts the wallet fragment (balance, calling packs, recharge, promo code).
 */
public class WalletActivtiy extends AppCompatActivity {
    Toolbar toolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must supply both toolBar and frameContainer.
        setContentView(R.layout.toolbar_frame);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("My Wallet");
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new NewMyWalet()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts like the back key, and the event is then still passed to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
