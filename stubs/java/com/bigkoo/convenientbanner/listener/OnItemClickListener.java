/* Small replacement for the ConvenientBanner library, written here from the app's calls. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
