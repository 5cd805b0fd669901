/*
 * Captures what the utility mains print and checks it against values computed directly:
 * StringUtil's fixed lines, IPUtil's count and list of site addresses, and NetUtil's addresses. It
 * also checks that NetUtil.getAllIps(2) holds no address starting with "127." or containing ':'
 * and includes every address IPUtil.getAllIps(0) returns.
 */
package com.galdefen.net.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdefen.NetTest;
import com.talvalia.netty.util.NetUtil;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/** The mains of IPUtil, StringUtil and NetUtil print what they compute. */
public class UtilMainTest {

	/** The lines a main prints (other threads' lines may be mixed in). */
	static List<String> lines(Callable<?> main) throws Exception {
		// Out captures standard output for the try block; splitting on newlines lets whole lines
		// be matched with contains.
		try (NetTest.Out out = new NetTest.Out()) {
			main.call();
			return List.of(out.text().split("\n"));
		}
	}

	@Test
	public void mainsPrintTheirResults() throws Exception {
		assertTrue(lines(() -> { StringUtil.main(null); return null; })
				.containsAll(List.of("000000", "010000", "020001", "030004", "040000")));

		List<String> ip = lines(() -> { IPUtil.main(null); return null; });
		List<String> site = IPUtil.getAllIps(0);
		assertTrue(ip.contains("获取到的IP总个数:" + site.size()));
		assertTrue(ip.containsAll(site.stream().map(a -> "内网地址:" + a).toList()));

		List<String> all = NetUtil.getAllIps(2);
		assertTrue(lines(() -> { NetUtil.main(null); return null; }).containsAll(all));
		assertFalse(all.stream().anyMatch(a -> a.startsWith("127.") || a.contains(":")));
		assertTrue(all.containsAll(site));
	}
}
