// Stand-in for the PDF viewer library, which is not served here; it renders nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/** Nothing to scroll: the stand-in view draws no pages. */
public class DefaultScrollHandle {
    /**
     * Not a view here, unlike the library's scroll handle.
     */
    public DefaultScrollHandle(Context context) {
    }
}
