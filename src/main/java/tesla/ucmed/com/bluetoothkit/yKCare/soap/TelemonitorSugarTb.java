package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * A blood sugar reading (mmol/L).
 */
public class TelemonitorSugarTb {
    public double BLOOD_SUGAR;
}
