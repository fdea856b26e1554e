// Stand-in for dagger.internal.Factory (Dagger is not on the compile classpath): a provider that Dagger generates per binding.
package app.dispatch;

import app.inject.ContextProvider;

public interface DataLoaderFactory extends ContextProvider {
}
