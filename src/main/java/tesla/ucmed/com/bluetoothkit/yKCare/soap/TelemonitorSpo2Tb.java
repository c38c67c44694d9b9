package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * A blood oxygen reading: saturation (%) and heart rate (bpm).
 */
public class TelemonitorSpo2Tb {
    public int SPO2;
    public int HEART_RATE;
}
