/*
 * Shows the inherited search bar and sets a right-button click handler with an empty body;
 * getDatas() is empty, so this screen requests no data.
 */
package com.dalveno.cloud.java.activities;

import android.os.Bundle;
import android.view.View;

import com.dalveno.cloud.java.base.BaseRecyclerActivity;

public class SearchActivity extends BaseRecyclerActivity {
    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        linSearch.setVisibility(View.VISIBLE);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void getDatas() {

    }
}
