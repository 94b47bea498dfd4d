package garteto;

/**
 * The AppCompatActivity every screen of the app is built on.
 */
public class CompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
