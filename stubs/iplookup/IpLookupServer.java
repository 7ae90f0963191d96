package iplookup;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * 替身：代替IpAddressTag调用的IP地址查询服务（此处无法访问）。
 * 小型HTTP服务，在一张小的IP段表中查询/iplookup/iplookup.php?format=json&ip=...，以GBK返回JSON；不在表中的地址ret为-1。
 * 通过JVM的标准代理设置指向它：-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=端口。
 * 启动：java -cp target/classes iplookup.IpLookupServer [端口，默认8081]
 */
public class IpLookupServer {

	/** IP段表：起始地址、结束地址、国家、省份、城市、区县、运营商 */
	private static final String[][] RANGES = {
			{ "1.0.1.0", "1.0.3.255", "中国", "福建", "福州", "", "电信" },
			{ "202.96.128.0", "202.96.191.255", "中国", "广东", "广州", "天河区", "电信" },
			{ "8.8.8.0", "8.8.8.255", "美国", "", "", "", "Google" } };

	private static final String[] FIELDS = { "country", "province", "city", "district", "isp" };

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/iplookup/iplookup.php", exchange -> {
			String ip = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : null == query ? new String[0] : query.split("&")) {
				if (pair.startsWith("ip=")) {
					ip = URLDecoder.decode(pair.substring(3), "UTF-8");
				}
			}
			byte[] body = lookup(ip).getBytes("GBK");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=GBK");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** 查询IP段表，返回IpAddressTag读取的JSON */
	static String lookup(String ip) {
		long address = toLong(ip);
		for (String[] range : RANGES) {
			if (address >= toLong(range[0]) && address <= toLong(range[1])) {
				StringBuilder json = new StringBuilder("{\"ret\":1");
				for (int i = 0; i < FIELDS.length; i++) {
					json.append(",\"").append(FIELDS[i]).append("\":\"").append(range[i + 2]).append('"');
				}
				return json.append('}').toString();
			}
		}
		return "{\"ret\":-1}";
	}

	/** IPv4地址转为数字，不是IPv4地址时为-1 */
	private static long toLong(String ip) {
		String[] parts = ip.split("\\.");
		if (parts.length != 4) {
			return -1;
		}
		long address = 0;
		for (String part : parts) {
			try {
				int value = Integer.parseInt(part);
				if (value < 0 || value > 255) {
					return -1;
				}
				address = address * 256 + value;
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return address;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("IP地址查询替身已启动");
	}
}
