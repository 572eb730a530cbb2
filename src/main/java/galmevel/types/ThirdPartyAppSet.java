package galmevel.types;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party clients list and its version
 */
public class ThirdPartyAppSet {
	public long version;
	public List<ThirdPartyApp> apps = new ArrayList<ThirdPartyApp>();
}
