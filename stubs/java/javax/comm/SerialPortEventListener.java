/* Stand-in for javax.comm.SerialPortEventListener (Java Communications API, not served by any registry). */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	void serialEvent(SerialPortEvent evt);
}
