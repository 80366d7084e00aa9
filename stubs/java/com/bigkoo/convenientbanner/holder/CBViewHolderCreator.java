/* Small replacement for the ConvenientBanner library, written here from the app's calls:
   creates a Holder for each banner page. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
