/*
 * appId is computed once per instance from R's class name as the text before the last dot, so
 * da.law.dsa.R gives da.law.dsa.
 */
package garteto;

import da.law.dsa.R;

/**
 * The request argument of the remote calls: identifies this app to the backend by its package,
 * which is also the package of its R class.
 */
public class AppRequest {

    public String appId = R.class.getName().substring(0, R.class.getName().lastIndexOf('.'));
}
