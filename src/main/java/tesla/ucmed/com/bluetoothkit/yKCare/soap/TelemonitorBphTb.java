package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * A blood pressure reading: high and low pressure (mmHg) and heart rate (bpm).
 */
public class TelemonitorBphTb {
    public int BLOOD_PRESSURE_H;
    public int BLOOD_PRESSURE_L;
    public int HEART_RATE;
}
