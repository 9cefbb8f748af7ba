package cn.talnezo.driver.hik.isc;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Scheduling and async execution are switched on here for the whole application.
 */
@EnableScheduling
@EnableAsync
@SpringBootApplication
public class HikcameraApplication {
	public static void main(String[] args) {
		SpringApplication.run(HikcameraApplication.class, args);
	}


}
