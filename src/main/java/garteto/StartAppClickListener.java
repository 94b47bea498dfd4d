/*
 * Forwards a button click to the stored template view by calling performClick, so the template's
 * own click handling runs as if it were tapped.
 */
package garteto;

import android.view.View;

/**
 * The Install/Open button of a StartApp native ad: passes the click on to the ad's template view,
 * which the ad registered for interaction.
 */
public final class StartAppClickListener implements View.OnClickListener {

    public final View template;

    public StartAppClickListener(View template) {
        this.template = template;
    }

    @Override
    public final void onClick(View view) {
        template.performClick();
    }
}
