// Stand-in for the PDF viewer library, which is not served here; it renders nothing.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
