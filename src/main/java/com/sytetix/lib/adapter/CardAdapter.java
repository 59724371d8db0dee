/*
 * Spinner adapter that shows each CardTypeDTO's card name in the item_value text view of the
 * spinner1 layout, in the Roboto-Light font from assets. getView delegates to getDropDownView, so
 * the closed spinner and its open list build rows the same way and reuse convertView when one is
 * given.
 */
package com.sytetix.lib.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytetix.lib.dto.CardTypeDTO;
import com.qualetec.R;

import java.util.ArrayList;

public class CardAdapter extends ArrayAdapter<CardTypeDTO> {
    /**
     * The same list passed to super; getDropDownView reads rows from it by position.
     */
    ArrayList<CardTypeDTO> data = null;
    private Activity context;

    public CardAdapter(Activity context, int spinner1, ArrayList<CardTypeDTO> objects) {
        super(context, spinner1, objects);
        this.context = context;
        this.data = objects;
    }

    /**
     * The view from super.getView is not used; the returned row comes from getDropDownView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        CardTypeDTO stateMasterDTO;

        // Inflates only when no recycled row is passed, so reused rows keep their layout and only
        // get new text.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner1, parent, false); // layout
            // file that defines the text view
        }

        // The fonts are loaded from assets on every call; Roboto-Light.ttf must be there or
        // createFromAsset throws.
        Typeface roboto_light = Typeface.createFromAsset(
                context.getAssets(), "Roboto-Light.ttf");
        Typeface roboto_regular = Typeface.createFromAsset(
                context.getAssets(), "Roboto-Regular.ttf");
        Typeface roboto_bold = Typeface.createFromAsset(
                context.getAssets(), "Roboto-Bold.ttf");
        stateMasterDTO = data.get(position);
        // A null entry leaves the row's text unchanged, so a recycled row would still show its
        // previous label.
        if (stateMasterDTO != null) {
            TextView rowsValue = (TextView) convertView
                    .findViewById(R.id.item_value);
            rowsValue.setText(stateMasterDTO.getCardName());
            rowsValue.setTypeface(roboto_light);
        }


        return convertView;
    }


}
