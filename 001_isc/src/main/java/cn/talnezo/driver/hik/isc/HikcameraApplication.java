/*
 * Starts the Spring Boot application with scheduling and async execution enabled, and registers a
 * bean factory post-processor that makes the name "taskExecutor" resolve to Spring Boot's
 * auto-configured task executor.
 */
package cn.talnezo.driver.hik.isc;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.task.TaskExecutionAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@EnableAsync
@SpringBootApplication
public class HikcameraApplication {
	public static void main(String[] args) {
		SpringApplication.run(HikcameraApplication.class, args);
	}

	/**
	 * addEvent 的 {@code @Async("taskExecutor")} 使用 Spring Boot 的任务线程池, 它自 3.5 起只叫 applicationTaskExecutor
	 */
	@Bean
	static BeanFactoryPostProcessor taskExecutorAlias() {
		// The method is static so Spring can create this post-processor early, without first
		// building HikcameraApplication, which puts the alias in place before any bean that looks
		// up "taskExecutor" is resolved.
		return beanFactory -> beanFactory.registerAlias(TaskExecutionAutoConfiguration.APPLICATION_TASK_EXECUTOR_BEAN_NAME, "taskExecutor");
	}
}
