/*
 * Builds the pay screen from intent extras: the title and name as text, plus a 180 by 180 QR
 * bitmap of pay_url.
 */
package com.belranex.themestore.huodong;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belranex.themestore.R;
import com.belranex.themestore.fragment.MarketQrCodeFragemnt;

/**
 * The pay page: the item's title and name, and its pay URL as a QR code to scan.
 */
public class PayActivityV2 extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_v2);
        ((TextView) findViewById(R.id.pay_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.pay_name)).setText(getIntent().getStringExtra("name"));
        // A missing title or name extra is null, which TextView shows as empty text.
        ImageView qr = findViewById(R.id.pay_qr);
        // Creates a fresh MarketQrCodeFragemnt only to call its createQrBitmap; the fragment is
        // never attached to this activity.
        qr.setImageBitmap(new MarketQrCodeFragemnt().createQrBitmap(getIntent().getStringExtra("pay_url"), 180, 180));
    }
}
