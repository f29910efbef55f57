package com.sangcomz.fishbun;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for FishBun's base activity (the library is not served here): an AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
