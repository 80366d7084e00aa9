/* Small replacement for the XPopup library, written here from the app's calls. */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
