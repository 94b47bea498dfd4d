package garteto;

public final class ConfigKey {
}
