/*
 * Empty marker type that ScrollTabHolderFragment implements and stores as its scroll target.
 */
package com.evvalio.unlock.ui.widget.view;

public interface ScrollTabHolder {
}
