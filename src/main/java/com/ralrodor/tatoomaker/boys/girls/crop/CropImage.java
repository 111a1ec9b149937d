package com.ralrodor.tatoomaker.boys.girls.crop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CropImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
