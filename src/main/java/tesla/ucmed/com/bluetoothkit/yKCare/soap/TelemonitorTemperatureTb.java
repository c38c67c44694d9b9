package tesla.ucmed.com.bluetoothkit.yKCare.soap;

/**
 * A body temperature reading (°C).
 */
public class TelemonitorTemperatureTb {
    public double BODY_TEMPERATURE;
}
