package com.qualetec.hospital;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.qualetec.R;
import com.quarevex.NewDoctorSearchList;
import com.sytetix.lib.utility.CommenUtil;

/**
 * Shows the online doctors found for the "keyword" extra. The list fragment reads the keyword
 * from CommenUtil.keyword, so the extra is copied there first. NewDoctorOfflineSearch shows its
 * list the same way.
 */
public class NewDoctorSearch extends AppCompatActivity {
    Toolbar toolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame);
        String keyword = getIntent().getStringExtra("keyword");
        if (keyword != null) {
            CommenUtil.keyword = keyword;
        }
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(CommenUtil.keyword);
        }
        if (savedInstanceState == null) {
            showList();
        }
    }

    void showList() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new NewDoctorSearchList()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
