/*
 * Pairs a library name with its version string as a value compared field by field in equals and
 * hashCode. The constructor throws NullPointerException for a null version, and toString renders
 * LibraryVersion{libraryName=..., version=...}.
 */
package app.versions;

import app.format.StringBuilderUtils;

public final class LibraryVersion {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion other = (LibraryVersion) o;
      return libraryName.equals(other.libraryName) && version.equals(other.version);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes the name hash with a fixed constant and the multiplier 1000003, then XORs in the
    // version hash, so equal instances always hash alike.
    return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
  }

  @Override
  public final String toString() {
    return StringBuilderUtils.appendToString(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="), version, "}");
  }
}
