/*
 * An empty subclass that behaves exactly like BaseWeexActivity.
 */
package tesla.ucmed.com.teslaui.Activity;

public class BaseActivity extends BaseWeexActivity {

}
