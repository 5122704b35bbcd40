/*
 * Single-method callback interface that receives a Firebase Performance session object.
 */
package lanmetro;

import com.google.firebase.perf.session.PerfSession;

public interface LanmeTroListener {
  void onSessionChanged(PerfSession session);
}
