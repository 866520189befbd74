/*
 * Holds the name TextView of one payment-type row, so a recycled view skips findViewById.
 */
package com.dralavia.gasbuddy.adapter;

import android.widget.TextView;

final class PaymentTypeHolder {

    TextView nameView;
    final PaymentTypeAdapter owner;

    PaymentTypeHolder(PaymentTypeAdapter owner) {
        this.owner = owner;
    }
}// end of PaymentTypeHolder
