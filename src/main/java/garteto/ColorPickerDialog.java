/*
 * Builds an AlertDialog around a ListView of colour resources. Each row shows a label made from
 * the resource's entry name, with a round swatch of that colour drawn to its left. A tap reports
 * the row's position to the listener, with this dialog passed as the DialogInterface.
 */
package garteto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import da.law.dsa.R;

/**
 * The settings' colour list: one row per colour resource, with a round swatch and the resource's
 * name. A tap hands the row's index to the listener, which takes the colour id from COLORS.
 */
public class ColorPickerDialog extends AlertDialog {
    /**
     * The order here is the index the listener receives, so reordering it changes which colour
     * each position maps to.
     */
    public static final int[] COLORS = {R.color.white, R.color.colorPrimaryGreen, R.color.colorPrimaryIndigo,
            R.color.colorPrimaryRed, R.color.colorPrimaryDarkGreen, R.color.colorPrimaryDarkIndigo,
            R.color.colorPrimaryDarkRed};

    public ColorPickerDialog(Context context, DialogInterface.OnClickListener listener) {
        this(context, COLORS, listener);
    }

    public ColorPickerDialog(final Context context, final int[] colors, final DialogInterface.OnClickListener listener) {
        super(context);
        String[] names = new String[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Drops the colorPrimary part of the entry name, so colorPrimaryDarkRed becomes
            // DarkRed while white stays white.
            names[i] = context.getResources().getResourceEntryName(colors[i]).replace("colorPrimary", "");
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter fills in the text and reuses convertView when one is given, so
                // only the swatch is added here.
                TextView row = (TextView) super.getView(position, convertView, parent);
                // A new 48 by 48 pixel oval is built on every bind and coloured from
                // colors[position], so a reused row always shows its current colour.
                ShapeDrawable swatch = new ShapeDrawable(new OvalShape());
                swatch.setIntrinsicWidth(48);
                swatch.setIntrinsicHeight(48);
                swatch.getPaint().setColor(context.getResources().getColor(colors[position]));
                row.setCompoundDrawablesWithIntrinsicBounds(swatch, null, null, null);
                // 24 pixels of space between the swatch and the label.
                row.setCompoundDrawablePadding(24);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is not dismissed here; closing it is left to the listener.
                listener.onClick(ColorPickerDialog.this, position);
            }
        });
        setView(list);
    }
}
