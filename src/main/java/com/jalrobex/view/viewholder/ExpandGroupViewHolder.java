/*
 * Plain holder of three public TextView references, filled by outside code.
 */
package com.jalrobex.view.viewholder;

import android.widget.TextView;

public class ExpandGroupViewHolder {
    public TextView textViewRouteNumber;
    public TextView textViewRouteTime;
    public TextView textViewDistance;
}
