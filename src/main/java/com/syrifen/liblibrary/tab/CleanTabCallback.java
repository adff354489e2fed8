/*
 * Receives the tapped tab and its position from CleanTab's click handling.
 */
package com.syrifen.liblibrary.tab;

public interface CleanTabCallback {
        void onTabSelected(CleanBaseTable baseTable, int position);
}
