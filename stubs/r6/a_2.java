package r6;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the image picker library's base activity (the library is not served here): an
 * AppCompatActivity.
 */
public class a_2 extends AppCompatActivity {
}
