/*
 * Forwards a click to owner.a with the stored viewName. owner.a is read at click time, and when it
 * is null the click is ignored.
 */
package garteto;

import android.view.View;

public final class ViewNameClickListener implements View.OnClickListener
{

    public final com.ironsource.sdk.k.e owner;
    public final com.ironsource.sdk.k.e.b viewName;

    @Override
    public final void onClick(View view) {
        com.ironsource.sdk.k.e.a webViewPresenter  = owner.a;
        if(webViewPresenter != null) {
            webViewPresenter .a(viewName);
        }
    }



    public ViewNameClickListener(com.ironsource.sdk.k.e owner, com.ironsource.sdk.k.e.b viewName) {
        this.owner = owner;
        this.viewName = viewName;
    }
}
