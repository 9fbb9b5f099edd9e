/*
 * Callback that receives the date confirmed in the picker dialog.
 */
package cc.vv.baselibrary.view.util;

import java.util.Date;

public interface BrithDateChoseInter {
    public void resultData(Date date);
}
