/*
 * Runs each test under Robolectric with the default class loader configuration, except that
 * classes whose package starts with "kotlin." are loaded and instrumented inside the sandbox.
 */
package da.law.dsa;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric keeps packages starting with "kotlin." out of its sandbox; the app's activities live in kotlin.sequences. */
public class SandboxRunner extends RobolectricTestRunner {

    public SandboxRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for this method, so that this one exclusion is the
        // only difference; without the removal, those screens would load outside the sandbox.
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        return builder.build();
    }
}
