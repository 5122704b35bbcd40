// Stand-in for Firebase Performance Monitoring's PerfSession (firebase-perf is not on Maven Central).
package com.google.firebase.perf.session;

public class PerfSession {}
