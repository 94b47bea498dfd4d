/*
 * Provides the settings screen for appearance options that live on the application object: theme,
 * background color, text color, two font sizes and a list or grid item layout. onCreate opens the
 * database, binds the widgets, loads each current value from the application and only then
 * attaches the change listeners, so the initial values don't trigger saves. Each seek bar maps
 * progress 0..20 onto sizes 10..30 and saves the size to the application's preferences when the
 * finger lifts. Button clicks go through onClick to picker dialogs, a clear-data confirmation or
 * ResetSettingsTask. ResetSettingsTask restores the defaults off the main thread and then
 * refreshes every widget.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.annotation.MyApplication;
import androidx.appcompat.widget.Toolbar;

import da.law.dsa.R;

import garteto.AppDatabase;
import garteto.BgColorPickerListener;
import garteto.ClearDataConfirmListener;
import garteto.ColorPickerDialog;
import garteto.TextColorPickerListener;
import garteto.ThemePickerDialog;
import garteto.ThemePickerListener;

public class SettingActivity extends BaseActivity {

    /**
     * The three color buttons show the current choice as a filled circle, which applyThemeButton,
     * applyBgColorButton and applyTextColorButton redraw.
     */
    public Button themeButton;
    public Button bgColorButton;
    public Button textColorButton;
    /**
     * Opened in onCreate before any raw query reads its database field.
     */
    public AppDatabase dbHelper;
    public RadioGroup viewTypeGroup;
    public RadioButton listRadio;
    public RadioButton gridRadio;

    // ---- Font Size ----
    public SeekBar fontSizeSeekBar;
    /**
     * The thumb layout is inflated without a parent and never added to the window;
     * createThumbDrawable only renders it into bitmaps, once for each progress change.
     */
    public View fontThumbView;
    public TextView fontSizeText;

    // ---- Content Font Size ----
    public SeekBar contentSizeSeekBar;
    public View contentThumbView;
    public TextView contentFontSizeText;

    // Renders the thumb layout showing the given size into a drawable
    public static BitmapDrawable createThumbDrawable(View thumb, int size) {
        ((TextView) thumb.findViewById(R.id.tvProgress)).setText(String.valueOf(size));
        // The view is detached, so no parent ever measures it; UNSPECIFIED lets it take the size
        // its content wants.
        thumb.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // The bitmap matches the measured size, and ARGB_8888 keeps an alpha channel so pixels the
        // layout does not paint stay transparent.
        Bitmap bmp = Bitmap.createBitmap(thumb.getMeasuredWidth(),
                thumb.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Layout must come after measure and before draw, or the child views have empty bounds and
        // nothing is drawn.
        thumb.layout(0, 0, thumb.getMeasuredWidth(), thumb.getMeasuredHeight());
        thumb.draw(canvas);
        // A new drawable is built on every call, so changing the shared thumb view's text later
        // does not alter thumbs already handed out.
        return new BitmapDrawable(bmp);
    }

    /**
     * The stored primary color is a string holding a color resource id; it is parsed to an int and
     * resolved through resources, and a non-numeric string throws NumberFormatException.
     */
    public void applyThemeButton() {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setBounds(50, 50, 50, 50);
        circle.getPaint().setStyle(Paint.Style.FILL);
        circle.getPaint().setColor(getResources().getColor(Integer.parseInt(application.getPrimaryColor())));
        themeButton.setBackground(circle);
    }

    /**
     * Uses the same parsing as the theme button, but reads the background color string.
     */
    public void applyBgColorButton() {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setBounds(50, 50, 50, 50);
        circle.getPaint().setStyle(Paint.Style.FILL);
        circle.getPaint().setColor(getResources().getColor(Integer.parseInt(application.getBgColor())));
        bgColorButton.setBackground(circle);
    }

    /**
     * Uses the same parsing as the theme button, but reads the text color string.
     */
    public void applyTextColorButton() {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setBounds(50, 50, 50, 50);
        circle.getPaint().setStyle(Paint.Style.FILL);
        circle.getPaint().setStrokeWidth(1);
        circle.getPaint().setColor(getResources().getColor(Integer.parseInt(application.getTextColor())));
        textColorButton.setBackground(circle);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        // The database must be opened here because the next query casts its database field to
        // SQLiteDatabase.
        dbHelper = AppDatabase.getInstance(this);
        dbHelper.openDatabase();
        // Reads the fb_reward column of the ad_unit row with ad_id 1; if the result has no row,
        // getString after moveToFirst throws.
        Cursor cursor = ((SQLiteDatabase) dbHelper.database).rawQuery("SELECT fb_reward FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
        cursor.moveToFirst();
        // A non-empty value is parsed as an integer, so a non-numeric value throws and ends
        // onCreate.
        if (cursor.getString(0).length() > 0) {
            Cursor rewardCursor = ((SQLiteDatabase) dbHelper.database).rawQuery("SELECT fb_reward FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
            rewardCursor.moveToFirst();
            Integer.parseInt(rewardCursor.getString(0).toString());
            rewardCursor.close();
        }
        cursor.close();

        themeButton = findViewById(R.id.selectTheme);
        // The activity itself is the click listener, and onClick below dispatches on the view id.
        themeButton.setOnClickListener(this);
        bgColorButton = findViewById(R.id.selectBgColor);
        bgColorButton.setOnClickListener(this);
        textColorButton = findViewById(R.id.selectTextColor);
        textColorButton.setOnClickListener(this);
        Button clearCaches = findViewById(R.id.ClearCaches);
        clearCaches.setOnClickListener(this);
        viewTypeGroup = findViewById(R.id.mainViewType);
        listRadio = findViewById(R.id.typeList);
        gridRadio = findViewById(R.id.typeGrid);

        Button resetSettings = findViewById(R.id.resetSetting);
        resetSettings.setOnClickListener(this);

        ((TextView) findViewById(R.id.fontMin)).setText("10");
        ((TextView) findViewById(R.id.fontMax)).setText("30");

        ((TextView) findViewById(R.id.contentFontMin)).setText("10");
        ((TextView) findViewById(R.id.contentFontMax)).setText("30");

        //FONT SIZE
        fontSizeSeekBar = findViewById(R.id.seekFontSize);
        // Progress 0..20 plus the fixed offset of 10 gives sizes 10..30, which match the min and
        // max labels set above.
        fontSizeSeekBar.setMax(20);
        // Inflating with a null root means the root's XML layout params are not applied; the view
        // is only drawn into bitmaps.
        fontThumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false);

        //CONTENT FONT SIZE
        contentSizeSeekBar = findViewById(R.id.seekContentSize);
        contentSizeSeekBar.setMax(20);
        contentThumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false);

        fontSizeText = findViewById(R.id.tvFontSize);
        contentFontSizeText = findViewById(R.id.contentFontSize);

        applyThemeButton();
        applyBgColorButton();
        applyTextColorButton();

        // Subtracting 10 turns a stored size into progress, so size 16 becomes progress 6. No
        // listener is attached yet, so the thumb and label are set explicitly here.
        fontSizeSeekBar.setProgress(application.getFontSize()-10);
        fontSizeSeekBar.setThumb(createThumbDrawable(fontThumbView, application.getFontSize()));
        fontSizeText.setText(String.valueOf(application.getFontSize()));

        contentSizeSeekBar.setProgress(application.getContentFontSize()-10);
        contentSizeSeekBar.setThumb(createThumbDrawable(contentThumbView, application.getContentFontSize()));
        contentFontSizeText.setText(String.valueOf(application.getContentFontSize()));

        // Any stored value other than "LIST" selects grid. The radio group listener is attached
        // later, so this initial check does not write back or show a toast.
        if(application.getItemViewType().equals("LIST")){
            listRadio.setChecked(true);
        }else{
            gridRadio.setChecked(true);
        }

        //FONT SIZE
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, including calls to setProgress from code, and
                // redraws the thumb with the size, for example progress 4 becomes 14.
                int currentProgress = progress + 10;
                seekBar.setThumb(createThumbDrawable(fontThumbView, currentProgress));
                fontSizeText.setText(String.valueOf(currentProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MyApplication app = application;
                // Saving only on release avoids a write for every step of a drag. The application
                // field and the FONT_SIZE preference get the same value, and apply writes it
                // asynchronously.
                int currentProgress = app.fontSize = seekBar.getProgress() + 10;
                SharedPreferences.Editor editor = app.prefs.edit();
                editor.putInt("FONT_SIZE", currentProgress);
                editor.apply();
            }
        });

        //CONTENT FONT SIZE
        contentSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Behaves like the title font listener, but uses the content thumb and content
                // label.
                int currentProgress = progress + 10;
                seekBar.setThumb(createThumbDrawable(contentThumbView, currentProgress));
                contentFontSizeText.setText(String.valueOf(currentProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MyApplication app = application;
                // Saves under CONTENT_FONT_SIZE, the value that the content display screen passes
                // to its WebView as the default font size.
                int currentProgress = app.contentFontSize = seekBar.getProgress() + 10;
                SharedPreferences.Editor editor = app.prefs.edit();
                editor.putInt("CONTENT_FONT_SIZE", currentProgress);
                editor.apply();
            }
        });

        // Attached after the initial check, so it fires only on later changes.
        viewTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.typeList) {
                    // Only the list choice shows a toast; both choices store the view type string.
                    Toast.makeText(application, "List", Toast.LENGTH_SHORT).show();
                    application.setItemViewType("LIST");
                } else  {
                    application.setItemViewType("GRID");
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task.
        // super.onBackPressed is not called, so back always starts MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves the same as back.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectTheme:
                // The picker dialogs cannot be cancelled, so they close only through their own
                // controls; each gets a listener built around this activity.
                Dialog themeDialog = new ThemePickerDialog(this, new ThemePickerListener(this));
                themeDialog.setCancelable(false);
                themeDialog.show();
                break;
            case R.id.selectBgColor:
                Dialog bgColorDialog = new ColorPickerDialog(this, new BgColorPickerListener(this));
                bgColorDialog.setCancelable(false);
                bgColorDialog.show();
                break;
            case R.id.selectTextColor:
                Dialog textColorDialog = new ColorPickerDialog(this, new TextColorPickerListener(this));
                textColorDialog.setCancelable(false);
                textColorDialog.show();
                break;
            case R.id.ClearCaches:
                // Clearing data happens only through the confirmation; "Yes" is handled by
                // ClearDataConfirmListener and "No" by CancelDialogListener.
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("Clear Apps Data")
                        .setIcon(R.drawable.ic_launcher)
                        .setCancelable(true)
                        .setMessage(Html.fromHtml("Are you sure to delete Apps Data?"))
                        .setPositiveButton("Yes", new ClearDataConfirmListener(this))
                        .setNegativeButton("No", new CancelDialogListener()).show();
                break;

            case R.id.resetSetting:
                // The empty string argument is ignored by doInBackground.
                new ResetSettingsTask().execute("");
                break;
        }

    }

    /**
     * An inner class, so it holds a reference to the activity and can call its apply methods and
     * touch its widgets in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public final class ResetSettingsTask extends AsyncTask<String, Integer, Boolean>{

        @Override
        protected Boolean doInBackground(String... strings) {
            MyApplication app = application;
            // Removes seven keys from the "PREF" file in one edit; apply commits asynchronously.
            app.getSharedPreferences("PREF", MODE_PRIVATE).edit().remove("APP_THEME").remove("THEME_PRIMARY_COLOR")
                    .remove("ITEM_VIEW_TYPE").remove("BG_COLOR").remove("TEXT_COLOR").remove("FONT_SIZE")
                    .remove("CONTENT_FONT_SIZE").apply();
            // Defaults are stored as strings of resource ids, the form that the apply methods
            // parse back with Integer.parseInt.
            app.defaultTheme = String.valueOf(R.style.AppTheme_Green);
            app.defaultPrimaryColor = String.valueOf(R.color.colorPrimaryGreen);
            app.itemViewType = "LIST";
            app.bgColorDefault = String.valueOf(R.color.colorPrimaryIndigo);
            app.textColorDefault = String.valueOf(R.color.white);
            // A default size of 16 shows as progress 6 on both seek bars.
            app.fontSize = 16;
            app.contentFontSize = 16;
            return true;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread, so updating views here is allowed.
            Toast.makeText(application, "Settings Reset Successful", Toast.LENGTH_SHORT).show();

            applyThemeButton();
            applyBgColorButton();
            applyTextColorButton();

            // The seek bar listener is attached now, so a changed progress also fires
            // onProgressChanged and redraws the thumb; onStopTrackingTouch does not run, so
            // nothing is saved again.
            fontSizeSeekBar.setProgress(application.getFontSize()-10);
            fontSizeText.setText(String.valueOf(application.getFontSize()));

            contentSizeSeekBar.setProgress(application.getContentFontSize()-10);
            contentFontSizeText.setText(String.valueOf(application.getContentFontSize()));

            // If this changes the checked button, the group listener runs and stores the view type
            // again, with a toast for list.
            if (application.getItemViewType().equals("LIST")) {
                listRadio.setChecked(true);
            } else {
                gridRadio.setChecked(true);
            }
        }
    }
}
