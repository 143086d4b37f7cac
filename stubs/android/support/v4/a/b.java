// Stand-in for the Android support library's activity base class (shipped shrunk as android.support.v4.a.b).
package android.support.v4.a;

public class b extends android.app.Activity {}
