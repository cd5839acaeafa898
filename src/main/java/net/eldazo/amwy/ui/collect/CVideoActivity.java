/*
 * Gives the base activity a layout id of 0, an empty setup step and its simple class name as its
 * key.
 */
package net.eldazo.amwy.ui.collect;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.tool.api.RequestAction;

public class CVideoActivity extends BaseActivity<Amwy, RequestAction> {

    @Override
    protected int getLayoutResouce() {
        return 0;
    }

    @Override
    protected void trySetupData() {

    }

    @Override
    protected String key() {
        return CVideoActivity.class.getSimpleName();
    }
}
